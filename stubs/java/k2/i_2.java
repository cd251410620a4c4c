package k2;

/**
 * Stand-in for the ad SDK's load error. The stand-in's loads never fail, so none is made.
 */
public class i_2 {
}
