package li.yapp.sdk.util

import java.util.Locale

internal object YLBarcodeUtil {
    private val tag = YLBarcodeUtil::class.java.simpleName

    @JvmStatic
    fun parseBarcodeType(typeString: String?): Int {
        var result: Int

        // Null, empty, or only unrecognised names end at 0 and fall through to the default below.
        if (typeString == null || typeString.isEmpty()) {
            result = 0
        }
        else {
            //配列を用意
            val typeArray = typeString.split(",")

            result = 0

            //パース
            for (type in typeArray) {
                if (type.isNotEmpty()) {
                    // Matching ignores case but not spaces, so " qr" is skipped. Flags are ORed,
                    // e.g. "qr,ean13" gives 0x100 | 0x220 = 0x320.
                    when (type.toLowerCase(Locale.US)) {
                        "code128" -> result = result or 0x1
                        "code39" -> result = result or 0x2
                        "nw-7" -> result = result or 0x8
                        "code93" -> result = result or 0x4
                        "itf14" -> result = result or 0x80
                        "ean8" -> result = result or 0x40
                        "datamatrix" -> result = result or 0x10
                        "qr" -> result = result or 0x100
                        "ean13" -> result = result or 0x220
                        "upce" -> result = result or 0x400
                        "pdf417" -> result = result or 0x800
                        "aztec" -> result = result or 0x1000
                    }
                }

            }
        }

        //タイプの設定が無い場合、デフォルト値を設定
        if (result == 0) {
            // Same value as "qr".
            result = 0x100
        }

        return result
    }
}
