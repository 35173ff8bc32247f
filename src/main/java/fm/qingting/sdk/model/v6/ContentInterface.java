package fm.qingting.sdk.model.v6;

/**
 * 用于展示的接口
 */
public interface ContentInterface
{
    /** @return 分类id */
    public String getCategoryId();

    /** @return 展示头像 */
    public String getDisplayAvatarUrl();

    /** @return 展示的主标题 */
    public String getDisplayName();

    /** @return 唯一id */
    public String getId();

    /** @return 唯一id */
    public String getIdentity();

    /** @return 显示name */
    public String getName();

    /** @return 所属父栏目id */
    public String getUplevelId();

    /** @return 所属父栏目identity */
    public String getUplevelIdentity();

    /** @return 所属列表栏目identity */
    public String getUplevelListIdentity();
}
