package cn.seldenor.apublic.shilibiaojumaster.model.entity;

/**
 * Status-only response: {"status": 200, "error_desc": "..."}.
 */
public class OrdersModeBean extends BaseBean {
}
