package zhl.common.base;

/**
 * A screen that a presenter works for.
 */
public interface BaseView {
}
