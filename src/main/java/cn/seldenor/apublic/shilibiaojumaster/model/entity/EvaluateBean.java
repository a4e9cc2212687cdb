package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * A selectable tag of a grid (title and whether it is picked).
 */
public class EvaluateBean {

    private String title;
    private boolean onclick;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isOnclick() {
        return onclick;
    }

    public void setOnclick(boolean onclick) {
        this.onclick = onclick;
    }
}
