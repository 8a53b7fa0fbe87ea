/*
 * Holds the arguments of one of two static calls so a caller can run it later through invoke and
 * get its result. The constructor used fixes kind, which decides how first and second are cast
 * back and whether InMobiBanner.a or Fl.a receives them.
 */
package app.ads;

import app.functions.ThunkSupplier;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.Fl;

import org.xmlpull.v1.XmlPullParser;

public final class DeferredCall implements ThunkSupplier {
  public final int kind;
  public final Object first;
  public final Object second;
  public final boolean third;

  public DeferredCall(InMobiBanner banner, PublisherCallbacks callbacks, boolean flag) {
    kind = 0;
    this.first = banner;
    this.second = callbacks;
    this.third = flag;
  }

  public DeferredCall(XmlPullParser parser, boolean flag, Fl fl) {
    kind = 1;
    this.first = parser;
    this.third = flag;
    this.second = fl;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        InMobiBanner inMobiBanner = (InMobiBanner) first;
        PublisherCallbacks partnerAd = (PublisherCallbacks) second;
        return InMobiBanner.a(inMobiBanner, partnerAd, third);
      }

      // Only kind 1 reaches here, because kind is final and the two constructors set it only to 0
      // or 1.
      default: {
        XmlPullParser xmlPullParser = (XmlPullParser) first;
        boolean flag = third;
        Fl fl = (Fl) second;
        return Fl.a(xmlPullParser, flag, fl);
      }
    }
  }
}
