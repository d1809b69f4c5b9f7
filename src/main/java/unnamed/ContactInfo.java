package unnamed;

import java.io.Serializable;

/**
 * Whom a SIP call goes to, as the call screens get it in the "Contact" extra: an id, a name shown
 * for it and the text dialled (its SIP user or address).
 */
public class ContactInfo implements Serializable {
    private String id;
    private String name;
    private String text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return getName();
    }

    /** The SIP user or address to call. */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
