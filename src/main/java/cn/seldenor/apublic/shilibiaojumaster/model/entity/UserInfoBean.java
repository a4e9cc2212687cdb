package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * A selectable tag of the certification grids; the same tag as EvaluateBean.
 */
public class UserInfoBean extends EvaluateBean {
}
