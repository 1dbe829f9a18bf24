/*
 * Holds a user account record, with mutable fields and role checks on userLevel.
 */
package com.aliyun.iot.ilop.herospeed.bean

data class NVRUser(
    val userId: String,
    var username: String,
    var passwordStrength: Int,
    var passwordStrengthList: String, // 密码强度列表
    var userLevel: Int, //用户级别 0 管理员 1 操作员 2 普通用户
    var userLevelList: List<Int>
) {
    /**
     * A userLevel outside 0 to 2 makes all three checks return false.
     */
    fun isAdmin() = userLevel == 0

    fun isOperator() = userLevel == 1

    fun isNormalUser() = userLevel == 2
}
