package app.monetize;

// listener receiving the load result of the interstitial ad
public class InterstitialListener extends r2.b_2 {
    public final AdController.InterstitialAd owner;

    public InterstitialListener(AdController.InterstitialAd owner) {
        this.owner= owner;
    }

    @Override
    public void b(Object intersialinter) {
        // The loaded object is assumed to be an r2.a_2; any other type fails the cast.
        r2.a_2 interad = (r2.a_2) intersialinter;
        this.owner.logInterstitial("AdMob interbanner rcvd");
        this.owner.ad = interad;
        this.owner.loaded = true;
    }

    @Override
    public void a(k2.i_2 error) {
        this.owner.logInterstitial("AdMob interbanner failed: " + error.toString());
        // A failure clears only the flag; a previously stored ad stays in place.
        this.owner.loaded = false;
    }
}
