/*
 * Renders text as a QR code: ZXing encodes it to a bit matrix, and a Canvas paints each set cell
 * black on white.
 */
package app.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** A QR code of [content] (encoded by ZXing), dark modules on white, [size] square. */
@Composable
fun QrCode(content: String, modifier: Modifier, size: Dp) {
    // The text is re-encoded only when content changes; a 0 by 0 request leaves the matrix
    // unscaled, so each matrix cell is one module.
    val matrix = remember(content) { QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0) }
    Canvas(modifier.size(size)) {
        drawRect(Color.White)
        // Cell size is a float, so there are no gaps: a 300 px canvas over 29 cells gives about
        // 10.34 px a cell.
        val module = this.size.width / matrix.width
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                if (matrix.get(x, y)) drawRect(Color.Black, Offset(x * module, y * module), Size(module, module))
            }
        }
    }
}
