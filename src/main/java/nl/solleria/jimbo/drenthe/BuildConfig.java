package nl.solleria.jimbo.drenthe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
