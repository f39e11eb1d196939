/*
 * Build-time flag; when PAID is false, both pickers refuse a fifth selection.
 */
package com.jalneren.smartpadlite;

public final class CompileTimeConfig {
	public static final boolean PAID = false;
}
