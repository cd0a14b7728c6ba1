/*
 * Steps a two-character code, given as four decimal digits with two digits per character code, to
 * its next value, with digits ordered before letters.
 */
package cn.welravia.system.publicUtil;

public class CovertAscII {

    //输入为两个两位ASCII码, 0-9 对应 48-57, A-Z 对应 65-90, 输出其递增后的两个字符
    public static  String  covertAscII (String inputStr){
        String outputStr = "01";
        // Null, empty or any length other than four yields "01". Four characters that are not
        // digits make parseInt throw NumberFormatException.
        if (null != inputStr && !"".equals(inputStr) && 4 == inputStr.length()) {
            int inputInt1 = Integer.parseInt(inputStr.substring(0,2));
            int inputInt2 = Integer.parseInt(inputStr.substring(2,4));
            if (57 == inputInt2) {
                //结尾是9,变成A
                inputInt2 = 65;
            } else if (90 == inputInt2) {
                //结尾是Z,变成0
                inputInt2 = 48;
                //结尾变成0后,需要判断前一字符
                if (57 == inputInt1) {
                    //前一字符是9,变成A
                    inputInt1 = 65;
                } else if (90 == inputInt1) {
                    //前一字符是Z,保持Z
                    inputInt1 = 90;
                } else {
                    inputInt1++;
                }
            } else {
                inputInt2++;
            }
            // The result is the characters themselves, not their codes: "4857" becomes "0A",
            // "4890" becomes "10", and "9090" becomes "Z0".
            char outputChar1 = (char)inputInt1;
            char outputChar2 = (char)inputInt2;
            outputStr = String.valueOf(outputChar1) + String.valueOf(outputChar2);
        }

        return outputStr;
    }

}
