/*
 * Stand-in for butterknife.internal.ViewBinder of the older ButterKnife (7/8.0) that the
 * project's generated *_ViewBinder classes implement; the served butterknife 8.4.0 no longer has
 * it. Binds the views of a target found in a source through a Finder.
 */
package butterknife.internal;

import butterknife.Unbinder;

public interface ViewBinder<T> {
    Unbinder bind(Finder finder, T target, Object source);
}
