package unnamed;

/**
 * Stand-in for an ad network's banner sizes.
 */
public enum BannerSize {
    BANNER, SMART_BANNER
}
