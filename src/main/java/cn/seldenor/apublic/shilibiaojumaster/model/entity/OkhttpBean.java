package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * EventBus event carrying one text frame received on the dispatch websocket.
 */
public class OkhttpBean {

    private String text;

    public OkhttpBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
