package com.me.vistas;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
