/*
 * A checked exception that carries an error code, the name of the failing method, a wrapped
 * exception, and either a request string or a parameter list. getErrorMessage formats whatever is
 * set into a multi-line report. The constructors that take only a message leave the method name,
 * wrapped exception and extra details null, and the ones without a code keep errorCode at 0.
 * Setters let any of these fields change after construction.
 */
package fm.qingting.exception;

import android.text.TextUtils;

import java.util.List;

public class QtException extends Exception {
    /**
     * Kept apart from the Throwable cause: the (code, message, cause) constructor sets the cause
     * but leaves this field null, so the report then prints no stack section.
     */
    private Exception ex;
    private int errorCode = 0;
    private String requestString;
    private String methodName;
    private List<String> methodParams;

    public QtException(int errorCode, String methodName, Exception ex, String requestString) {
        super(ex);
        this.methodName = methodName;
        this.errorCode = errorCode;
        this.ex = ex;
        this.requestString = requestString;
    }

    /**
     * The same report fields as the constructor above, taken with the method name first.
     */
    public QtException(String methodName, int errorCode, Exception ex, String requestString) {
        this(errorCode, methodName, ex, requestString);
    }

    /**
     * Same as the first constructor, but records the parameter list instead of a request string.
     */
    public QtException(int errorCode, String methodName, Exception ex, List<String> methodParams) {
        super(ex);
        this.methodName = methodName;
        this.errorCode = errorCode;
        this.ex = ex;
        this.methodParams = methodParams;
    }

    public QtException(String msg) {
        super(msg);
    }

    public QtException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public QtException(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = errorCode;
    }

    /**
     * Widens the stored int to long.
     */
    public long getErrorCode() {
        return (long) this.errorCode;
    }

    /**
     * Builds the report in a fixed order: header, method name, parameters, then the wrapped
     * exception's text and stack frames. After that come the error code, which is always printed,
     * the request string and a closing rule. Each optional section appears only when its data is
     * present.
     */
    public String getErrorMessage() {
        StringBuilder strb = new StringBuilder();
        strb.append("=============QT_EXCEPTION============");
        strb.append("\n");
        if (this.methodName != null) {
            strb.append("On Method: ");
            strb.append(this.methodName);
        }
        // Prints nothing for a null or empty list; otherwise each parameter goes on its own line
        // between brackets.
        if (!(this.methodParams == null || this.methodParams.size() <= 0)) {
            strb.append("[");
            strb.append("\n");
            int i = 0;
            while (i < this.methodParams.size()) {
                strb.append(this.methodParams.get(i));
                strb.append("\n");
                i++;
            }
            strb.append("]");
        }
        if (this.ex != null) {
            strb.append("\n");
            strb.append("Error Message:");
            strb.append(this.ex.toString());
            strb.append("\n");
            strb.append("Stack:");
            strb.append("\n");
            strb.append("-----");
            // Prints the wrapped exception's frames, not this exception's own frames, one frame
            // per line between dashed markers.
            for (StackTraceElement elem : this.ex.getStackTrace()) {
                strb.append("\n");
                strb.append(elem);
            }
            strb.append("-----");
            strb.append("\n");
        }
        strb.append("\n");
        strb.append("ErrorCode = ");
        strb.append(this.errorCode);
        // TextUtils.isEmpty treats both null and "" as empty, so neither adds a request line.
        if (!TextUtils.isEmpty(this.requestString)) {
            strb.append("\n");
            strb.append("[");
            strb.append("requestString = ");
            strb.append(this.requestString);
            strb.append("]");
        }
        strb.append("\n");
        strb.append("=================================");
        return strb.toString();
    }

    public Exception getEx() {
        return this.ex;
    }

    public List<String> getMethodParams() {
        return this.methodParams;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Changes only this field; the cause set in the constructor and returned by getCause stays the
     * same.
     */
    public void setEx(Exception ex) {
        this.ex = ex;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setMethodParams(List<String> methodParams) {
        this.methodParams = methodParams;
    }
}
