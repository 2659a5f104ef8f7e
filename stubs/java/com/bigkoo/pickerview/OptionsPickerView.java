// 代替 com.bigkoo.pickerview.OptionsPickerView（选择器库，无仓库提供）：
// 应用里只把它声明为字段类型，从未创建或调用，所以这里只是个空类。
package com.bigkoo.pickerview;

/**
 * Empty in this stub, unlike the library's picker dialog class.
 */
public class OptionsPickerView {
}
