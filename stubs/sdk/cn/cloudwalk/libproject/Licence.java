// Stand-in for the cloudwalk SDK licence check: there is no key to check against, so every licence is refused.
package cn.cloudwalk.libproject;

final class Licence {
    static final String REFUSED = "授权验证失败，无法使用该功能";

    static boolean isValid(String licence) {
        return false;
    }
}
