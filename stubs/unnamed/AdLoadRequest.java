package unnamed;

/**
 * Stand-in for an ad network's load request, which carries nothing here.
 */
public class AdLoadRequest {

    public static class Builder {

        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
