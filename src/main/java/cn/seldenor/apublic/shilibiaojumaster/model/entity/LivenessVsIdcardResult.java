package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Result of the Baidu identity check: how far the photo matches the ID card holder (0-100).
 */
public class LivenessVsIdcardResult {

    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
