/*
 * Describes one sign-up field plus the user's answer. Only newValue can be written;
 * SignUpListAdapter reads type to choose between a text box and a choice row, and writes input
 * answers back here.
 */
package cn.albevex.activityparts.bean;

import java.util.List;

/**
 * 报名表的一项：name是提交时的参数名，type是填法（input输入，radio选项，date预产期，birthday宝宝生日），
 * text是标题，values是radio的选项；newValue是用户填的值
 */
public class SignUpForm {
    private String name;
    private String type;
    private String text;
    private List<Value> values;
    private String newValue;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public List<Value> getValues() {
        return values;
    }

    public String getNewValue() {
        return newValue;
    }

    /**
     * Input rows store the trimmed text here as the user types.
     */
    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    /** 一个选项：显示的文字和提交的值 */
    public static class Value {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public String getValue() {
            return value;
        }
    }
}
