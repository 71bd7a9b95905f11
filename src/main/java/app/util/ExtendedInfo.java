/*
 * Value object that adds a message, code, numeric status and detail text to the fields copied from
 * a BaseInfo through its copy constructor.
 */
package app.util;

/**
 * 扩展信息
 */
public class ExtendedInfo extends BaseInfo {
    private String code;
    private int status;
    private String message;
    private String detail;


    /**
     * Note the parameter order: message comes before code.
     */
    public ExtendedInfo(BaseInfo baseInfo, String message, String code, int status, String detail) {
        super(baseInfo);
        this.code = code;
        this.status = status;
        this.message = message;
        this.detail = detail;
    }


    public String getMessage() {
        return message;
    }

    public String getCode() {
        return code;
    }

    public int getStatus() {
        return status;
    }

    public String getDetail() {
        return detail;
    }
}
