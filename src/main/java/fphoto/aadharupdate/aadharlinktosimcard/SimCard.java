package fphoto.aadharupdate.aadharlinktosimcard;

/**
 * One mobile operator of the list: its name and its logo's drawable id.
 */
public class SimCard {

    private final String name;
    private final int image;

    public SimCard(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
