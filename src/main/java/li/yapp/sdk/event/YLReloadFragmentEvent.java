package li.yapp.sdk.event;

/**
 * Posted on EventBus to make the shown screens reload their data, with a "updated" message or without.
 */
public class YLReloadFragmentEvent {
    private final boolean showUpdateMessage;

    public YLReloadFragmentEvent(boolean showUpdateMessage) {
        this.showUpdateMessage = showUpdateMessage;
    }

    public boolean getShowUpdateMessage() {
        return showUpdateMessage;
    }
}
