package zhl.common.request;

/**
 * Base of the app's code table. The app's subclass holds the {@link ApiClass} annotated
 * {@code public static final int} codes; {@link RequestManager#register(Class)} reads them together
 * with any declared here.
 */
public class BaseRequestCodes {
}
