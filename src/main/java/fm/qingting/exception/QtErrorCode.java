/*
 * Integer error codes: 1 to 6 cover network and file work, while hex groups separate API calls
 * (0x0001xxxx), result parsing (0x0002xxxx) and the player (0x0003xxxx).
 */
package fm.qingting.exception;

/**
 * Plain int constants, compared by value; QtOpenApiAgent puts API_NOT_INITIALIZED in a response's
 * result code and QTPlayerAgent passes PLAYER_NOT_INITIALIZED to QtException.
 */
public class QtErrorCode {

    /**
     * 网络断开
     */
    public static final int NETWORK_DISCONNECTED = 1;


    /**
     * 无法加载目标版本api
     */
    public static final int CANNOT_LOAD_TARGET_VERSION_API = 2;


    /**
     * 无法解压db文件
     */
    public static final int CANNOT_UNZIP_DBFILE = 3;

    /**
     * 找不到文件
     */
    public static final int FILE_NOT_FOUND = 4;

    /**
     * 复制文件失败
     */
    public static final int COPY_FILE_ERROR = 5;


    /**
     * 更新配置信息出错
     */
    public static final int UPDATE_CONFIGURATION_ERROR = 6;


    /**
     * 未初始化
     */
    public static final int API_NOT_INITIALIZED = 0x00010010;

    /**
     * client secret为空
     */
    public static final int API_CLIENT_SECRET_EMPTY = 0x00010011;

    /**
     * API请求错误
     */
    public static final int API_GET_ERROR = 0x00010001;

    /**
     * 授权失败
     */
    public static final int API_AUTHORIZATION_FAILURE = 0x00010012;

    /**
     * API返回结果解析错误
     */
    public static final int API_PARSE_ERROR = 0x00020001;


    /**
     * 重复初始化播放器
     */
    public static final int PLAYER_INIT_ALREADY_CALLED = 0x00030001;

    /**
     * 播放器初始化失败
     */
    public static final int PLAYER_INIT_FAILED = 0x00030002;

    /**
     * 播放器未初始化
     */
    public static final int PLAYER_NOT_INITIALIZED = 0x00030003;

    /**
     * 播放的Url为空
     */
    public static final int PLAY_URL_EMPTY = 0x00030005;

}
