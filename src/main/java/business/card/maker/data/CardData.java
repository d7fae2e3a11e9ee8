package business.card.maker.data;

/**
 * One saved card. cardName is its key and also the name of its saved image.
 */
public class CardData {
    public String fullName;
    public String jobTitle;
    public String phone;
    public String email;
    public String address;
    public String company;
    public String cardName;
    /**
     * Index into CardUtils' LAYOUTS, so 0 or 1.
     */
    public int layoutType;
}
