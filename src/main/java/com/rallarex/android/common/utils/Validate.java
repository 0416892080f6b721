/*
 * Checks form input one field at a time; on failure it shows a short toast through PrintUtil and
 * returns true, so true means rejected and false means passed. Many checks only test for null or
 * empty text, while the phone, password, code, nickname, email, card and ID checks add length or
 * pattern rules. Compound checks call the single-field ones and stop at the first failure, so a
 * failing call shows at most one message. isMobile, isQQ and isEmail take a flag that silences
 * their toast, which lets isContact test all three formats quietly.
 */
package com.rallarex.android.common.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Validate {

    /**
     * 验证手机号
     *
     * @param phoneNo 手机号
     * @return true：不通过
     */
    public static boolean isPhone(String phoneNo) {
        // A null or empty value fails here, before matches is called, so the pattern never sees
        // null.
        if (TextUtils.isEmpty(phoneNo)) {
            PrintUtil.ToastMakeText("手机号输漏了 再检查一遍吧");
            return true;
        } else {
            // The pattern needs exactly 11 digits with 1 first, so an 11-digit string starting
            // with 2 or a 10-digit one starting with 1 is rejected.
            if (!phoneNo.matches("^(1)\\d{10}$")) {
                PrintUtil.ToastMakeText("手机号输错了 再检查一遍吧");
                return true;
            }
        }
        return false;
    }


    /**
     * 验证登录账号
     *
     * @param login_number 登录账号
     * @return true：不通过
     */
    public static boolean isLoginNo(String login_number) {
        if (TextUtils.isEmpty(login_number)) {
            PrintUtil.ToastMakeText("请输入登录账号");
            return true;
        }
        return false;
    }


    /**
     * 验证登录密码
     *
     * @param userpwd 密码
     * @return true：不通过
     */
    public static boolean isLoginPwd(String userpwd) {
        if (TextUtils.isEmpty(userpwd)) {
            PrintUtil.ToastMakeText("请输入登录密码");
            return true;
        }
        return false;
    }


    /**
     * 新密码
     *
     * @param userpwd 新密码
     * @return true：不通过
     */
    public static boolean isUserNewPwd(String userpwd) {
        if (TextUtils.isEmpty(userpwd)) {
            PrintUtil.ToastMakeText("请输入新密码");
            return true;
        } else if (userpwd.length() < 6) {
            PrintUtil.ToastMakeText("密码支持6-15位");
            return true;
        } else {
            if (!userpwd.matches("^[a-zA-Z0-9_]{6,15}$")) {
                PrintUtil.ToastMakeText("请输入正确的登录密码");
                return true;
            }
        }
        return false;
    }

    /**
     * 原始密码
     *
     * @param userpwd 原始密码
     * @return true：不通过
     */
    public static boolean isUserOldPwd(String userpwd) {
        // Uses the same rules and messages as isUserNewPwd and differs only in the prompt for
        // empty input.
        if (TextUtils.isEmpty(userpwd)) {
            PrintUtil.ToastMakeText("请输入原密码");
            return true;
        } else if (userpwd.length() < 6) {
            PrintUtil.ToastMakeText("密码支持6-15位");
            return true;
        } else {
            if (!userpwd.matches("^[a-zA-Z0-9_]{6,15}$")) {
                PrintUtil.ToastMakeText("请输入正确的登录密码");
                return true;
            }
        }
        return false;
    }


    /**
     * 两次输入的密码不同
     *
     * @param password    密码
     * @param newpassword 重复密码
     * @return true：不通过
     */
    public static boolean isSamePassword(String password, String newpassword) {
        // Both entries must pass the new-password rules first. The && stops at the first failure,
        // so that check's toast is the only one shown, and the else branch just returns true.
        if (!isUserNewPwd(password) && !isUserNewPwd(newpassword)) {
            // The comparison runs only once both values are well formed, so equals is never called
            // on null here.
            if (!password.equals(newpassword)) {
                PrintUtil.ToastMakeText("2次输入的密码不相同，请检查");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * 原始密码和新密码不能一样
     *
     * @param oldpass     原始密码
     * @param newpassword 新密码
     * @return true：2次密码一样，不通过
     */
    public static boolean isOldSameNewPass(String oldpass, String newpassword) {
        // The old password is checked with the old-password rules and the new one with the
        // new-password rules before they are compared.
        if (!isUserOldPwd(oldpass) && !isUserNewPwd(newpassword)) {
            // Unlike isSamePassword, equality is the failure here, so the new password must differ
            // from the old one.
            if (oldpass.equals(newpassword)) {
                PrintUtil.ToastMakeText("原始密码和新密码不能一样,请重新输入");
                return true;
            }
        } else {
            return true;
        }
        return false;
    }


    /**
     * 验证码
     *
     * @param checkcode 手机验证码
     * @return true：不通过
     */
    public static boolean isCheckCode(String checkcode) {
        if (TextUtils.isEmpty(checkcode)) {
            PrintUtil.ToastMakeText("请输入验证码");
            return true;
        } else {
            // Accepts 4 to 6 ASCII digits only: 1234 and 123456 pass, while 123 and 12a4 fail.
            if (!checkcode.matches("^[0-9]{4,6}$")) {
                PrintUtil.ToastMakeText("请输入正确的验证码");
                return true;
            }
        }
        return false;
    }


    /**
     * 验证昵称
     *
     * @param nickname 昵称
     * @return true：不通过
     */
    public static boolean isNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            PrintUtil.ToastMakeText("请输入昵称");
            return true;
        } else if (!nickname.matches("[a-zA-Z0-9_\u4e00-\u9fa5]{1,10}")) {
            PrintUtil.ToastMakeText("请输入正确的昵称");
            return true;
        }
        return false;
    }


    /**
     * 验证手机号码
     *
     * @param mobile_number 手机号
     * @return true：不通过
     */
    public static boolean isMobileNo(String mobile_number) {
        if (TextUtils.isEmpty(mobile_number)) {
            PrintUtil.ToastMakeText("请输入手机号码");
            return true;
        } else if (11 > mobile_number.length()) {
            PrintUtil.ToastMakeText("请输入完整的手机号码");
            return true;
        }
        return false;
    }

    /**
     * 验证手机号码或者邮箱
     *
     * @param mobile_email 手机号码或者邮箱
     * @return true：不通过
     */
    public static boolean isMobileNoOrEMail(String mobile_email) {
        if (TextUtils.isEmpty(mobile_email)) {
            PrintUtil.ToastMakeText("请输入手机号码或邮箱");
            return true;
        } else if (mobile_email.contains("@")) {
            return false;
        } else if (11 > mobile_email.length()) {
            PrintUtil.ToastMakeText("请输入完整的手机号码或邮箱");
            return true;
        }
        return false;
    }

    /**
     * Uses the same 11-digit rule as isPhone. With isprompt false it only reports through the
     * return value, which is how isContact calls it.
     */
    public static boolean isMobile(String data ,boolean isprompt){
        if (TextUtils.isEmpty(data)) {
            if(isprompt)PrintUtil.ToastMakeText("请输入手机号码");
            return true;
        } else if (!data.matches("^(1)\\d{10}$")) {
            if(isprompt)PrintUtil.ToastMakeText("请输入完整的手机号码");
            return true;
        }
        return false;
    }

    public static boolean isQQ(String data ,boolean isprompt){
        if (TextUtils.isEmpty(data)) {
            if(isprompt)PrintUtil.ToastMakeText("qq号是空的");
            return true;
        } else if (5>data.length()||10<data.length()){
            if(isprompt)PrintUtil.ToastMakeText("qq号长度不对,请重新输入正确的qq号");
            return true;
        }
        return false;
    }

    public static boolean isContact(String contact) {
        if (TextUtils.isEmpty(contact)) {
            PrintUtil.ToastMakeText("联系方式是空的");
            return true;
        } else if (isEmail(contact,false)&&isMobile(contact,false)&&isQQ(contact,false)) {
            PrintUtil.ToastMakeText("不是正确的联系方式:手机、邮箱、QQ");
            return true;
        }
        return false;
    }

    public static boolean isAvatar(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            PrintUtil.ToastMakeText("请选择一张图片");
            return true;
        }
        return false;
    }


    public static boolean isAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            PrintUtil.ToastMakeText("地址是空的，请重新选择");
            return true;
        }
        return false;
    }

    public static boolean isDetail(String detail) {
        if (TextUtils.isEmpty(detail)) {
            PrintUtil.ToastMakeText("详细信息是空的，请补充");
            return true;
        }
        return false;
    }

    /**
     * The message refers to a coordinate field even though the method name is general.
     */
    public static boolean isEmpty(String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            PrintUtil.ToastMakeText("坐标是空的，请重新输入");
            return true;
        }
        return false;
    }

    public static boolean isType(String type) {
        if (TextUtils.isEmpty(type)) {
            PrintUtil.ToastMakeText("行动类型为空，请选择行动类型");
            return true;
        }
        return false;
    }

    public static boolean isSearch(String search) {
        if (TextUtils.isEmpty(search)) {
            PrintUtil.ToastMakeText("搜索是空的，请重新输入");
            return true;
        }
        return false;
    }

    public static boolean isPeopleNum(int minnum, int maxnum) {
        // Zero in either count is treated as missing. Otherwise min may equal max but not exceed
        // it, so (3,3) passes, (5,3) fails and (0,4) fails with the empty message.
        if (minnum != 0 && maxnum != 0) {
            if (minnum > maxnum) {
                PrintUtil.ToastMakeText("行动最小人数大于最大人数，请重新输入");
                return true;
            }
        } else {
            PrintUtil.ToastMakeText("行动人数为空，请重新输入");
            return true;
        }
        return false;
    }

    public static boolean isPictureEmpty(String data) {
        if (TextUtils.isEmpty(data)) {
            PrintUtil.ToastMakeText("照片是空的，请上传");
            return true;
        }
        return false;
    }

    public static boolean isEvaluation(String evaluation) {
        if (TextUtils.isEmpty(evaluation)) {
            PrintUtil.ToastMakeText("评价内容是空的，请填写");
            return true;
        }
        return false;
    }

    public static boolean isTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            PrintUtil.ToastMakeText("标题内容为空，请填写");
            return true;
        }
        return false;
    }

    public static boolean isDatestart(String datestart) {
        if (TextUtils.isEmpty(datestart)) {
            PrintUtil.ToastMakeText("开始时间为空，请填写");
            return true;
        }
        return false;
    }

    public static boolean isDateend(String dataend) {
        if (TextUtils.isEmpty(dataend)) {
            PrintUtil.ToastMakeText("结束时间为空，请填写");
            return true;
        }
        return false;
    }

    public static boolean isContent(String content) {
        if (TextUtils.isEmpty(content)) {
            PrintUtil.ToastMakeText("介绍内容是空的，请填写");
            return true;
        }
        return false;
    }

    public static boolean isRatingbar(String rating) {
        if (TextUtils.isEmpty(rating)) {
            PrintUtil.ToastMakeText("没有打分，请打分");
            return true;
        }
        return false;
    }

    public static boolean isBankCard(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            PrintUtil.ToastMakeText("银行卡号是空的，请输入");
            return true;
        } else if (cardNo.length() < 16) {
            PrintUtil.ToastMakeText("银行卡号太短了,不是正确的银行卡");
            return true;
        } else if (cardNo.length() > 30) {
            PrintUtil.ToastMakeText("银行卡号太长了,不是正确的银行卡");
            return true;
        }
        return false;
    }

    public static boolean isPeopleNumStr(String minnum, String maxnum) {
        // The * lets an empty string pass. Only digits are checked here, not the order of the two
        // counts, which isPeopleNum covers for ints.
        if (!minnum.matches("^[0-9]*$") || !maxnum.matches("^[0-9]*$")) {
            PrintUtil.ToastMakeText("请输入正确的人数");
            return true;
        }
        return false;
    }

    public static boolean isEmail(String email,boolean isPrompt) {
        Pattern regex = Pattern.compile("^[A-Za-z0-9]([\\w\\._]*[a-zA-Z0-9])?@[A-Za-z0-9-_]+(\\.[A-Za-z0-9-_]+)*\\.([A-Za-z]{2,})");
        Matcher mc = regex.matcher(email);
        // matches requires the whole string to fit the pattern, so text after a valid address
        // still fails.
        if (!mc.matches()) {
            if(isPrompt)PrintUtil.ToastMakeText("请输入正确的邮箱");
            // With isPrompt false, a failure is reported only through the return value.
            return true;
        }
        return false;
    }

    public static boolean isInvoice(String invoice) {
        if (TextUtils.isEmpty(invoice)) {
            PrintUtil.ToastMakeText("发票抬头是空的");
            return true;
        }
        return false;
    }

    /**
     * 验证身份证号
     */
    public static boolean isID(String idNumber) {
        // Only 15 or 18 characters are allowed, and the length decides below which characters must
        // be digits.
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            PrintUtil.ToastMakeText("身份证号码长度不对，请检查");
            return true;
        }
        if (idNumber.length() == 15) {
            // A 15-character number must be all digits.
            if (isNumeric(idNumber, "15位身份证必须是纯数字，请重新输入")) {
                return true;
            }
        } else if (idNumber.length() == 18) {
            // The 18th character is left out of the digit check, so a final non-digit such as X is
            // allowed.
            String str = idNumber.substring(0, 17);
            if (isNumeric(str, "18位身份证号码除最后一位外,都应该是数字，请重新输入")) {
                return true;
            }
        }

        // The birth date is YYYYMMDD from character 6 of an 18-character number, YYMMDD from
        // character 6 of a 15-character one: the month starts at 10 or 8. The digit checks above
        // cover these characters, so parseInt cannot throw here.
        int at = idNumber.length() == 15 ? 8 : 10;
        String month = idNumber.substring(at, at + 2);
        String day = idNumber.substring(at + 2, at + 4);
        // The month must be 01 to 12 and the day 01 to 31. The day is not checked against the
        // month, so 0231 passes.
        if (Integer.parseInt(month) > 12 || Integer.parseInt(month) == 0) {
            PrintUtil.ToastMakeText("身份证月份无效，请检查");
            return true;
        }
        if (Integer.parseInt(day) > 31 || Integer.parseInt(day) == 0) {
            PrintUtil.ToastMakeText("身份证月份无效，请检查");
            return true;
        }
        return false;
    }



    /**
     * 对输入的字符串进行数字验证
     */
    public static boolean isNumeric(String str, String Tips) {
        // Because of the *, an empty string counts as numeric, and the method returns false for
        // it.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher matcher = pattern.matcher(str);
        if (!matcher.matches()) {
            PrintUtil.ToastMakeText(Tips);
            return true;
        }
        return false;
    }
}
