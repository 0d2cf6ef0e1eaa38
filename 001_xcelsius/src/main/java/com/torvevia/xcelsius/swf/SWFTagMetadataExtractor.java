package com.torvevia.xcelsius.swf;

import com.anotherbigidea.flash.interfaces.SWFActions;
import com.anotherbigidea.flash.interfaces.SWFShape;
import com.anotherbigidea.flash.interfaces.SWFTagTypes;
import com.anotherbigidea.flash.interfaces.SWFText;
import com.anotherbigidea.flash.interfaces.SWFVectors;
import com.anotherbigidea.flash.structs.AlphaColor;
import com.anotherbigidea.flash.structs.AlphaTransform;
import com.anotherbigidea.flash.structs.Color;
import com.anotherbigidea.flash.structs.ColorTransform;
import com.anotherbigidea.flash.structs.Matrix;
import com.anotherbigidea.flash.structs.Rect;
import com.anotherbigidea.flash.structs.SoundInfo;
import com.torvevia.xcelsius.util.LoggerUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Tag consumer that picks the metadata tag out of a SWF and ignores everything else.
 */
public class SWFTagMetadataExtractor implements SWFTagTypes {

    /**
     * Logger for this class, obtained through LoggerUtils.
     */
    private static Logger log = LoggerUtils.getLogger(SWFTagMetadataExtractor.class);
	// Metadata is stored in a Metadata tag in the swf
	String metadata;
	
    /**
     * Generic tag callback. Only tags of type 667 are kept, and their raw payload is stored as
     * text. The data length is read unconditionally, so data must not be null. If several matching
     * tags occur, each overwrites the last, so the final one wins.
     */
    public void tag (int tagType, boolean longMode, byte[] data) throws IOException {
        // The message string is built for every tag even though the default println discards it.
        println ("Tag "+tagType+" length="+data.length);
        // 667 is the tag type carrying the component metadata
        if (tagType==667) {
        	// The payload is decoded a second time here only for trace output, which the default
        	// println drops.
        	println("setting metadata! "+new String(data));
        	// Decoded as UTF-8, the encoding of SWF text, whatever the JVM's default encoding. An
        	// empty payload gives an empty string, not null. That keeps "tag present but empty"
        	// apart from "tag missing".
        	metadata = new String(data, "UTF-8");
        }
    }

	/**
	 * Returns null until a matching tag has been seen. Swf.getMetadataString relies on that null
	 * to detect a SWF without metadata.
	 */
	public String getMetadata() {
		// Holds the last matching payload from the most recent read, or null if there was none.
		return metadata;
	}
	/**
	 * No-op hook for trace output. A subclass can override it to see every tag and the metadata
	 * text.
	 */
	protected void println (String s) {
    }

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineSound(int, int, int, boolean, boolean, int, byte[])
	 */
	public void tagDefineSound(
		int id,
		int format,
		int samplingRate,
		boolean sampleLength16Bit,
		boolean stereo,
		int numSamples,
		byte[] soundData)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineButtonSound(int, int, com.anotherbigidea.flash.structs.SoundInfo, int, com.anotherbigidea.flash.structs.SoundInfo, int, com.anotherbigidea.flash.structs.SoundInfo, int, com.anotherbigidea.flash.structs.SoundInfo)
	 */
	public void tagDefineButtonSound(
		int buttonId,
		int buttonSoundChar1,
		SoundInfo buttonSoundInfo1,
		int buttonSoundChar2,
		SoundInfo buttonSoundInfo2,
		int buttonSoundChar3,
		SoundInfo buttonSoundInfo3,
		int buttonSoundChar4,
		SoundInfo buttonSoundInfo4)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineShape(int, com.anotherbigidea.flash.structs.Rect)
	 */
	public SWFShape tagDefineShape(int id, Rect rect) throws IOException {
		
		// No shape receiver is handed back, so this class collects nothing from DefineShape tags.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineShape2(int, com.anotherbigidea.flash.structs.Rect)
	 */
	public SWFShape tagDefineShape2(int id, Rect rect) throws IOException {
		
		// Same as tagDefineShape: shape contents are not collected here.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineShape3(int, com.anotherbigidea.flash.structs.Rect)
	 */
	public SWFShape tagDefineShape3(int id, Rect rect) throws IOException {
		
		// Same as tagDefineShape: shape contents are not collected here.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineButton(int, java.util.Vector)
	 */
	public SWFActions tagDefineButton(int id, Vector buttonRecords) throws IOException {
		
		// No action receiver is returned, so button actions are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagButtonCXForm(int, com.anotherbigidea.flash.structs.ColorTransform)
	 */
	public void tagButtonCXForm(int id, ColorTransform cxform)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineButton2(int, boolean, java.util.Vector)
	 */
	public SWFActions tagDefineButton2(
		int id,
		boolean trackAsMenu,
		Vector buttonRecord2s)
		throws IOException {
		
		// No action receiver is returned, so button actions are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagSetBackgroundColor(com.anotherbigidea.flash.structs.Color)
	 */
	public void tagSetBackgroundColor(Color color) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineVideoStream(int, int, int, int, int, int)
	 */
	public void tagDefineVideoStream(
		int id,
		int numFrames,
		int width,
		int height,
		int deblockingFlags,
		int videoFlags)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagVideoFrame(int, int, int, int, byte[])
	 */
	public void tagVideoFrame(
		int streamId,
		int frameNum,
		int horizontalOffset,
		int verticalOffset,
		byte[] videoData)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineFont(int, int)
	 */
	public SWFVectors tagDefineFont(int id, int numGlyphs) throws IOException {
		
		// No vector receiver is returned, so glyph outlines are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineText(int, com.anotherbigidea.flash.structs.Rect, com.anotherbigidea.flash.structs.Matrix)
	 */
	public SWFText tagDefineText(int id, Rect bounds, Matrix matrix) throws IOException {
		
		// No text receiver is returned, so text records are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineText2(int, com.anotherbigidea.flash.structs.Rect, com.anotherbigidea.flash.structs.Matrix)
	 */
	public SWFText tagDefineText2(int id, Rect bounds, Matrix matrix) throws IOException {
		
		// No text receiver is returned, so text records are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineFontInfo(int, java.lang.String, int, int[])
	 */
	public void tagDefineFontInfo(
		int fontId,
		String fontName,
		int flags,
		int[] codes)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineFontInfo2(int, java.lang.String, int, int[], int)
	 */
	public void tagDefineFontInfo2(
		int fontId,
		String fontName,
		int flags,
		int[] codes,
		int languageCode)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBitsJPEG2(int, byte[])
	 */
	public void tagDefineBitsJPEG2(int id, byte[] imageData) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBitsJPEG2(int, java.io.InputStream)
	 */
	public void tagDefineBitsJPEG2(int id, InputStream imageData)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBits(int, byte[])
	 */
	public void tagDefineBits(int id, byte[] jpegEncodingData)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagJPEGTables(byte[])
	 */
	public void tagJPEGTables(byte[] encdata) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBitsJPEG3(int, byte[], byte[])
	 */
	public void tagDefineBitsJPEG3(int id, byte[] jpegdata, byte[] alphadata)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBitsLossless(int, int, int, int, com.anotherbigidea.flash.structs.Color[], byte[])
	 */
	public void tagDefineBitsLossless(
		int id,
		int format,
		int width,
		int height,
		Color[] palette,
		byte[] zdata)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineBitsLossless2(int, int, int, int, com.anotherbigidea.flash.structs.Color[], byte[])
	 */
	public void tagDefineBitsLossless2(
		int id,
		int format,
		int width,
		int height,
		Color[] palette,
		byte[] zdata)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagProtect(byte[])
	 */
	public void tagProtect(byte[] cryptPassword) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineTextField(int, java.lang.String, java.lang.String, com.anotherbigidea.flash.structs.Rect, int, com.anotherbigidea.flash.structs.AlphaColor, int, int, int, int, int, int, int, int)
	 */
	public void tagDefineTextField(
		int id,
		String varName,
		String initialText,
		Rect bounds,
		int flags,
		AlphaColor textcolor,
		int maxLength,
		int font,
		int height,
		int align,
		int leftMargin,
		int rightMargin,
		int indent,
		int leading)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineQuickTimeMovie(int, java.lang.String)
	 */
	public void tagDefineQuickTimeMovie(int id, String fileName)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineSprite(int)
	 */
	public SWFTagTypes tagDefineSprite(int id) throws IOException {
		
		// Returns null rather than this object, so tags nested inside the sprite are not routed
		// here through this method.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineMorphShape(int, com.anotherbigidea.flash.structs.Rect, com.anotherbigidea.flash.structs.Rect)
	 */
	public SWFShape tagDefineMorphShape(int id, Rect startBounds, Rect endBounds)
		throws IOException {
		
		// No shape receiver is returned for morph shapes.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDefineFont2(int, int, java.lang.String, int, int, int, int, int[], int[], com.anotherbigidea.flash.structs.Rect[], int[], int[], int[])
	 */
	public SWFVectors tagDefineFont2(int id, int flags, String name, int numGlyphs,
			int ascent, int descent, int leading, int[] codes,
			int[] advances, Rect[] bounds, int[] kernCodes1,
			int[] kernCodes2, int[] kernAdjustments) throws IOException {
		
		// No vector receiver is returned, so glyph outlines are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagExport(java.lang.String[], int[])
	 */
	public void tagExport(String[] names, int[] ids) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagImport(java.lang.String, java.lang.String[], int[])
	 */
	public void tagImport(String fileName, String[] names, int[] ids)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagEnableDebug(byte[])
	 */
	public void tagEnableDebug(byte[] cryptPassword) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagEnableDebug2(byte[])
	 */
	public void tagEnableDebug2(byte[] cryptPassword) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagScriptLimits(int, int)
	 */
	public void tagScriptLimits(int maxDepth, int maxTimeoutSeconds)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagSerialNumber(java.lang.String)
	 */
	public void tagSerialNumber(String serialNumber) throws IOException {


	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagGenerator(byte[])
	 */
	public void tagGenerator(byte[] appId) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagGeneratorText(byte[])
	 */
	public void tagGeneratorText(byte[] appId) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagGeneratorCommand(byte[])
	 */
	public void tagGeneratorCommand(byte[] appId) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagNameCharacter(byte[])
	 */
	public void tagNameCharacter(byte[] briefName) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagGeneratorFont(byte[])
	 */
	public void tagGeneratorFont(byte[] fontChars) throws IOException {


	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagStartSound(int, com.anotherbigidea.flash.structs.SoundInfo)
	 */
	public void tagStartSound(int soundId, SoundInfo soundInfo)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagSoundStreamHead(int, boolean, boolean, int, int, boolean, boolean, int)
	 */
	public void tagSoundStreamHead(
		int playbackRate,
		boolean playback16bit,
		boolean isStereo,
		int compressType,
		int streamRate,
		boolean stream16bit,
		boolean streamIsStereo,
		int averageSampleCount)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagSoundStreamHead2(int, boolean, boolean, int, int, boolean, boolean, int)
	 */
	public void tagSoundStreamHead2(
		int playbackRate,
		boolean playback16bit,
		boolean isStereo,
		int compressType,
		int streamRate,
		boolean stream16bit,
		boolean streamIsStereo,
		int averageSampleCount)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagSoundStreamBlock(byte[])
	 */
	public void tagSoundStreamBlock(byte[] soundData) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagEnd()
	 */
	public void tagEnd() throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagShowFrame()
	 */
	public void tagShowFrame() throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDoAction()
	 */
	public SWFActions tagDoAction() throws IOException {
		
		// No action receiver is returned, so frame actions are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#header(int, long, int, int, int, int)
	 */
	public void header(
		int version,
		long length,
		int width,
		int height,
		int frameRate,
		int frameCount)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagDoInitAction(int)
	 */
	public SWFActions tagDoInitAction(int spriteId) throws IOException {
		
		// No action receiver is returned, so init actions are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagFreeCharacter(int)
	 */
	public void tagFreeCharacter(int id) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagTabOrder(int, int)
	 */
	public void tagTabOrder(int depth, int order) throws IOException {


	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagPlaceObject(int, int, com.anotherbigidea.flash.structs.Matrix, com.anotherbigidea.flash.structs.AlphaTransform)
	 */
	public void tagPlaceObject(
		int id,
		int depth,
		Matrix mtx,
		AlphaTransform cxform)
		throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagRemoveObject(int, int)
	 */
	public void tagRemoveObject(int id, int depth) throws IOException {
		
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagPlaceObject2(boolean, int, int, int, com.anotherbigidea.flash.structs.Matrix, com.anotherbigidea.flash.structs.AlphaTransform, int, java.lang.String, int)
	 */
	public SWFActions tagPlaceObject2(
		boolean place,
		int clipDepth,
		int depth,
		int characterId,
		Matrix mtx,
		AlphaTransform cxform,
		int ratio,
		String name,
		int clipActionFlags)
		throws IOException {
		
		// No action receiver is returned, so clip actions are not collected.
		return null;
	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagRemoveObject2(int)
	 */
	public void tagRemoveObject2(int depth) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagFrameLabel(java.lang.String)
	 */
	public void tagFrameLabel(String label) throws IOException {
		

	}

	/**
	 * @see com.anotherbigidea.flash.interfaces.SWFTagTypes#tagFrameLabel(java.lang.String, boolean)
	 */
	public void tagFrameLabel(String label, boolean isAnchor)
		throws IOException {
		
	}

}
