// Stand-in for Google Mobile Ads' InitializationStatus (com.google.android.gms:play-services-ads): the state the
// SDK reports after initialising; the plain stand-in has no adapters to report on.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
