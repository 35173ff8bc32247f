/*
 * Carries the outcome of one request back to its callback, together with the request that produced
 * it. The sending side fills the raw JSON, parsed result, last-modified tag, total count and
 * numeric code through setters. setResultCode stores the numeric code and derives the SUCCESS or
 * FAIL flag from it. Until it is called the detail code stays 603 and the flag stays null.
 */
package fm.qingting.sdk;

/**
 * 调用API接口返回的数据
 */
public class QTResponse<T> {

	/**
	 * 服务端返回数据以JSON的形式传递。
	 */
	private String jsonRaw;
	/**
	 * 数据的最后修改标识
	 */
	private String mLastModified;
	/**
	 * 获取到的结果
	 */
	private Object mResult;
	/**
	 * 返回的参数，其值必须与传递的QTRequest一致
	 */
	private QTRequest mRequest;
	/**
	 * API返回的代码，可以为200等等
	 */
	private int mDetailResultCode = 603;
	/**
	 * 以SUCCESS和FAIL表示其返回结果标志
	 */
	private ResultCode mResultCode;
	/**
	 * 当为-1时为无用值
	 */
	private int totalCount = -1;
	public static final int UNKNOWN_ERROR = 1;

	public static enum ResultCode {
		SUCCESS, FAIL
	};

	/**
	 * 默认的声明需要的参数，至少为QTRequest。
	 *
	 * @param request
	 */
	public QTResponse(QTRequest request) {
		this.mRequest = request;
	}

	public int getDetailResultCode() {
		return mDetailResultCode;
	}

	public String getJsonRaw() {
		return jsonRaw;
	}

	public String getLastModified() {
		return mLastModified;
	}

	public QTRequest getRequest() {
		return mRequest;
	}

	/**
	 * 返回的数据，不同的请求所返回的数据类型有所区别。
	 *
	 * @return 返回的数据
	 */
	public Object getResult() {
		return mResult;
	}

	/**
	 * SUCCESS:获取到数据，或没有获取到数据（已经是最新结果）。FAIL由于网络原因或服务器返回异常，或者是参数出错时都返回FAIL。
	 *
	 * @return 返回数据的标志
	 */
	public ResultCode getResultCode() {
		return mResultCode;
	}

	/**
	 * 结果中的总数
	 *
	 * @return 总数
	 */
	public int getTotalCount() {
		// Returns -1 when no count was set.
		return totalCount;
	}

	public void setJsonRaw(String json) {
		this.jsonRaw = json;
	}

	public void setLastModified(String lastModified) {
		this.mLastModified = lastModified;
	}

	public void setResult(Object object) {
		this.mResult = object;
	}

	/**
	 * 设置返回的参数。
	 *
	 * @param code
	 *            返回的代码
	 */
	public void setResultCode(int code) {
		this.mDetailResultCode = code;
		// Only 200 and 304 give SUCCESS, the latter matching the getter's case of data already
		// being current. Every other code gives FAIL, whether or not it is listed; for example 404
		// stores detail code 404 and FAIL.
		switch (code) {
		case 304:
		case 200:
			this.mResultCode = ResultCode.SUCCESS;
			break;
		case 602:
		case 604:
		case 601:
		default:
			this.mResultCode = ResultCode.FAIL;
			break;
		}
	}

	public void setTotalCount(int count) {
		this.totalCount = count;
	}

}
