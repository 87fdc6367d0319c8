/*
 * Turns a comma-separated list of barcode format names into a bitwise OR of Vision Barcode format
 * constants, and falls back to QR code when no name is recognized.
 */
package li.yapp.sdk.util

import com.google.android.gms.vision.barcode.Barcode
import java.util.Locale

internal object YLBarcodeUtil {
    private val tag = YLBarcodeUtil::class.java.simpleName

    @JvmStatic
    fun parseBarcodeType(typeString: String?): Int {
        var result: Int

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
                    // Matching ignores case through the US locale, but names are not trimmed, so "
                    // qr" with a leading space matches nothing and is skipped like any unknown
                    // name.
                    when (type.toLowerCase(Locale.US)) {
                        "code128" -> result = result or Barcode.CODE_128
                        "code39" -> result = result or Barcode.CODE_39
                        "nw-7" -> result = result or Barcode.CODABAR
                        "code93" -> result = result or Barcode.CODE_93
                        "itf14" -> result = result or Barcode.ITF
                        "ean8" -> result = result or Barcode.EAN_8
                        "datamatrix" -> result = result or Barcode.DATA_MATRIX
                        "qr" -> result = result or Barcode.QR_CODE
                        "ean13" -> result = result or (Barcode.EAN_13 or Barcode.UPC_A)
                        "upce" -> result = result or Barcode.UPC_E
                        "pdf417" -> result = result or Barcode.PDF417
                        "aztec" -> result = result or Barcode.AZTEC
                    }
                }

            }
        }

        //タイプの設定が無い場合、デフォルト値を設定
        if (result == 0) {
            // Null, empty and all-unrecognized input all end here, so the returned mask is never
            // 0.
            result = Barcode.QR_CODE
        }

        return result
    }
}
