/*
 * The styleables of the audio library's recorder views, read by index in their constructors.
 */
package attrs

import br.com.dalvelio.tabla.R

object AttrIds {
    val boundView: IntArray = R.styleable.BoundView
    val waveformLayerView: IntArray = R.styleable.WaveformLayerView
    val recordView: IntArray = R.styleable.RecordView
}
