/*
 * Stand-in for the Google Mobile Ads SDK (not served here): an impression's paid value. Its value and
 * precision are the stand-in's setting, the system properties ads.valueMicros (default 1000) and
 * ads.precision (default 1, estimated), so that a run or a test can choose them.
 */
package com.google.android.gms.ads;

public final class AdValue {
    public @interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final long valueMicros = Long.getLong("ads.valueMicros", 1000L);
    private final int precisionType = Integer.getInteger("ads.precision", 1);

    public long getValueMicros() {
        return valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }
}
