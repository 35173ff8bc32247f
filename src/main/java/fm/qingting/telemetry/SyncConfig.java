package fm.qingting.telemetry;

/**
 * 网络同步配置
 */
public final class SyncConfig {

	/**
	 * 空闲超时时间（毫秒）
	 */
	public static long idleTimeoutMs = 3 * 60 * 1000;

	/**
	 * 会话超时时间（毫秒）
	 */
	public static long sessionTimeoutMs = 10 * 60 * 1000;

	/**
	 * 单次请求最大发送日志条数
	 */
	public static int maxBatchSize = 20;
}
