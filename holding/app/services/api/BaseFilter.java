/*
 * Abstract request that decides whether a ConnectionRecord matches and supplies rules for it.
 */
package app.services.api;

public abstract class BaseFilter extends BaseRequest {


    public BaseFilter(int type) {
        super(type);
    }

    public abstract b8.d_2[] getRules(ConnectionRecord<?> context);

    public abstract boolean matches(ConnectionRecord<?> connection);
}
