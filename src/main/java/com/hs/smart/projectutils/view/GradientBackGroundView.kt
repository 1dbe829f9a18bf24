/*
 * Fills a four-sided shape with a three-color gradient that runs from the top-left corner to the
 * bottom-right corner. The top edge spans the full width, the right edge drops to
 * mBreakPointHeight and the left edge drops to the full height, so the bottom edge slants. Colors
 * and the break height come from XML attributes; the one-argument constructor keeps blue, red,
 * green and a zero break height.
 */
package com.hs.smart.projectutils.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.hs.smart.projectutils.R

class GradientBackGroundView : View {
    private val mPath = Path();
    private val mPaint = Paint();
    private var mColors = intArrayOf(Color.BLUE, Color.RED, Color.GREEN)
    private var mLinearGradient: LinearGradient? = null;
    private var mBreakPointHeight = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttr(attrs);
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        readAttr(attrs);
    }

    private fun readAttr(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs,R.styleable.GradientBackGroundView).run {
            // Missing attributes give blue, green, green, unlike the field's defaults.
            mColors = intArrayOf(getColor(R.styleable.GradientBackGroundView_startColor,Color.BLUE),
                getColor(R.styleable.GradientBackGroundView_centerColor,Color.GREEN),
                getColor(R.styleable.GradientBackGroundView_endColor,Color.GREEN));
            mBreakPointHeight = getDimension(R.styleable.GradientBackGroundView_breakPointHeight,0f)
            recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The gradient is built once, from the size at the first draw, and is kept after later
        // size changes.
        if (mLinearGradient == null) {
            mLinearGradient = LinearGradient(
                0f,
                0f,
                width.toFloat(),
                height.toFloat(),
                mColors,
                null,
                Shader.TileMode.CLAMP
            )
        }
        mPaint.shader = mLinearGradient
        mPaint.style = Paint.Style.FILL;
        mPath.moveTo(0f,0f)
        mPath.lineTo(width.toFloat(),0f)
        mPath.lineTo(width.toFloat(),mBreakPointHeight)
        // With a zero break height the bottom edge starts at the top-right corner, which makes the
        // shape a triangle.
        mPath.lineTo(0f,height.toFloat())
        mPath.close()
        canvas.drawPath(mPath, mPaint)
    }
}
