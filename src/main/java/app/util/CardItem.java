package app.util;

/** One card of the result page: a title and a line of description. */
public class CardItem {
    public String title;
    public String description;

    public CardItem(String title, String description) {
        this.title = title;
        this.description = description;
    }
}
