/*
 * Runs on the capture thread's looper and handles two messages. A decode message carries a camera
 * frame's bytes, with the width in arg1 and the height in arg2. The frame is rotated a quarter
 * turn clockwise, wrapped as a luminance source through CameraManager, and read by a ZXing reader
 * that the constructor sets up once. A found result is only logged with its time, and a frame with
 * no code is ignored; any other exception shows a scan error toast and finishes QRActivity. A quit
 * message stops this thread's looper.
 */
package com.aliyun.iot.ilop.herospeed.page.my.contact.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.aliyun.iot.ilop.herospeed.page.my.contact.QRActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hs.smart.projectutils.log.LogUtils;
import com.longse.theme.R;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Handles the decode and quit messages of the QR capture thread.
 */
final class DecodeHandler extends Handler {

	/**
	 * Reused for every frame: its hints are fixed in the constructor, and its per-decode state is
	 * cleared after each attempt.
	 */
	private final MultiFormatReader multiFormatReader;
    QRActivity  activity = null;
	
	DecodeHandler(QRActivity activity) {
		this.multiFormatReader = new MultiFormatReader();
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
		Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
		// The list was just created empty, so this branch always runs and builds the full format
		// set.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();

			// Read oneD barcodes?
			boolean oneD = true;
			if (oneD) {
				Vector<BarcodeFormat> oneDFormats = new Vector<BarcodeFormat>(5);
				oneDFormats.add(BarcodeFormat.UPC_A);
				oneDFormats.add(BarcodeFormat.UPC_E);
				oneDFormats.add(BarcodeFormat.EAN_13);
				oneDFormats.add(BarcodeFormat.EAN_8);
				Vector<BarcodeFormat> list_formats = new Vector<BarcodeFormat>(
						oneDFormats.size() + 4);
				list_formats.addAll(oneDFormats); // 添加 UPC_A, UPC_E, EAN_13, EAN_8
				list_formats.add(BarcodeFormat.CODE_39);
				list_formats.add(BarcodeFormat.CODE_93);
				list_formats.add(BarcodeFormat.CODE_128);
				list_formats.add(BarcodeFormat.ITF);
				decodeFormats = list_formats;
			}

			// qrcode
			boolean qrcode = true;
			if (qrcode) {
				Vector<BarcodeFormat> qrcodeFormats = new Vector<BarcodeFormat>(1);
				qrcodeFormats.add(BarcodeFormat.QR_CODE);
				decodeFormats.addAll(qrcodeFormats);
			}

			// data matrix
			boolean datamatrix = true;
			if (datamatrix) {
				Vector<BarcodeFormat> datamatrixFormats = new Vector<BarcodeFormat>(1);
				datamatrixFormats.add(BarcodeFormat.DATA_MATRIX);
				decodeFormats.addAll(datamatrixFormats);
			}

		}
		// Ends as 8 one-dimensional formats plus QR_CODE and DATA_MATRIX, 10 in all, and the
		// reader tries only these.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		this.multiFormatReader.setHints(hints);
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			try {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}catch (Exception e) {
				e.printStackTrace();
				if (activity != null) {
					Toast.makeText(activity.getApplicationContext(), com.hs.smart.a4xlib.R.string.scan_error, Toast.LENGTH_SHORT).show();
					activity.finish();
				}
			}
		} else if (message.what == R.id.quit) {
			Looper.myLooper().quit();
		}
	}
	
	// 解码，正式开始解码
	private void decode(byte[] data,int width,int height ) {
		long start= System.currentTimeMillis();
		// 将图像顺时针旋转90度
		byte[] rotatedData = new byte[data.length];
		// Source pixel (x, y) goes to row x, column height-1-y of an image that is height pixels
		// wide. For example, with width 4 and height 3, pixel (1, 0) lands at 1*3+3-0-1 = 5, which
		// is row 1, column 2. Only the first width*height bytes are filled.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
			     rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		int tmp = width; //交换，旋转图形，其width,height对换了
		width = height;
		height = tmp;
		
		PlanarYUVLuminanceSource source =CameraManager.get().buildLuminanceSource(rotatedData, width, height);
		
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		
		Result rawResult = null;
		// A frame with no readable code throws here; the exception is swallowed and rawResult
		// stays null.
		try{
			rawResult = multiFormatReader.decodeWithState(bitmap);
		}catch(Exception e){
			//不做处理
		}finally{
			// Clears the state that decodeWithState keeps, so the next frame starts fresh whether
			// or not this one decoded.
			multiFormatReader.reset();
		}
		
		if (rawResult != null) {
			long end=System.currentTimeMillis(); // 精确到毫秒数，1/1000秒
			LogUtils.i("Found barcode (" + (end-start) + " ms):\n"+rawResult.toString() );
		} 
	}
	
}
