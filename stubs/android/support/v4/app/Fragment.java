// Stand-in for the old support library's Fragment (android.support.v4.app.Fragment): ARouter's
// annotation processor (arouter-compiler 1.5.2) looks this type up for every @Route and fails when
// it is absent. Nothing in the app uses it; the app's fragments are AndroidX ones.
package android.support.v4.app;

public class Fragment {
}
