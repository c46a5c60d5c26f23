// Stand-in for GeckoLib's PlayState (not the real class): continue or stop a controller.
package software.bernie.geckolib.animation;

public enum PlayState { CONTINUE, STOP }
