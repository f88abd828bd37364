package com.brivilio.animalssounds;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
