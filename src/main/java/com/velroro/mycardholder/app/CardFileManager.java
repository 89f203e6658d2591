/*
 * Packs a single card into a shareable zip archive and unpacks such an archive back into a Card.
 * Export writes the card's name, barcode and barcode format as attributes of one cardItem XML
 * element. It then zips that XML together with the card's image file, when there is one, and
 * returns a file Uri to the archive. Import empties its own app-specific directory, extracts the
 * incoming stream there, reads the attributes back from any .xml entry and moves any .jpg entry to
 * a fresh image location. Both directions clear their working directory first, so files from an
 * earlier export or import do not mix in.
 */
package com.velroro.mycardholder.app;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.velroro.mycardholder.app.zip.ImageFiles;
import com.velroro.mycardholder.app.zip.ZipCompressor;
import com.velroro.mycardholder.app.zip.ZipExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class CardFileManager {

    /**
     * Appended directly to the export directory path, hence the leading slash.
     */
    public static String sharedFileSuffix = "/sharedCardItem.bapp";
    public static String importDir = "import";
    public static String exportDir = "export";
    public static String encoding = "UTF-8";

    /**
     * Returns a file Uri to the archive; any failure in serializing, writing or zipping is
     * rethrown unchecked as a RuntimeException.
     */
    public static Uri exportCard(Context context, Card cardItem) {
        File exportDir = context.getExternalFilesDir(CardFileManager.exportDir);
        // Clears earlier exports so each share starts from an empty directory.
        for (File file: exportDir.listFiles()) file.delete();

        // A random name keeps the XML entry unique; import finds it by its .xml ending, not by
        // name.
        String xmlFilePath = exportDir.getPath() + "/" + UUID.randomUUID().toString() + ".xml";

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();
        try {
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "cardItem");
                // Null or empty values are written as empty strings, so all three attributes are
                // always present in the XML.
                String val = "";
                if (cardItem.getName() != null && !cardItem.getName().isEmpty()) {
                	val = cardItem.getName();
                }
                serializer.attribute("", "name", val);
                val = "";
                if (cardItem.getBarcode() != null && !cardItem.getBarcode().isEmpty()) {
                	val = cardItem.getBarcode();
                }
                serializer.attribute("", "barcode", val);
                val = "";
                if (cardItem.getBarcodeFormat() != null && !cardItem.getBarcodeFormat().isEmpty()) {
                	val = cardItem.getBarcodeFormat();
                }
                serializer.attribute("", "barcodeFormat", val);
            serializer.endTag("", "cardItem");

            serializer.endDocument();

            FileWriter fileWriter = new FileWriter(xmlFilePath);
            fileWriter.write(writer.toString());
            fileWriter.close();
            
            // The shared archive holds the XML description and, if present, the card image
            String[] srcFiles;
            if (cardItem.getImageUri() != null && !cardItem.getImageUri().isEmpty()) {
            	srcFiles = new String[]{xmlFilePath, cardItem.getImageUri()};
            }
            else {
            	srcFiles = new String[]{xmlFilePath};
            }
            // The archive is written into the same directory as the XML it contains.
            ZipCompressor zipCompressor = new ZipCompressor(srcFiles, exportDir.getPath() + sharedFileSuffix);
            zipCompressor.compress();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return Uri.parse("file://" + exportDir.getPath() + sharedFileSuffix);
    }

    /**
     * If the archive holds no .xml entry, the card's name and barcode fields are never set; XML
     * parse errors surface as IOException.
     */
    public static Card importCard(Context context, InputStream stream) throws IOException {
    	File importDir = context.getExternalFilesDir(CardFileManager.importDir);
        // Emptying the directory first means the loop below sees only the files from this archive.
        for (File file: importDir.listFiles()) file.delete();
        
        ZipExtractor unzip = new ZipExtractor(importDir.getPath() + "/");
        unzip.extract(stream);

        Card cardItem = new Card();

        // Entries are classified by file extension only; anything other than .xml or .jpg is left
        // where it was extracted.
        for (File file : importDir.listFiles()) {
        	if (file.getAbsolutePath().endsWith(".xml")) {
        		try (FileInputStream input = new FileInputStream(file)) {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser xpp = factory.newPullParser();

					// Attributes are later looked up by plain name, matching how export writes
					// them.
					xpp.setInput(input, CardFileManager.encoding);

					int eventType = xpp.getEventType();

					while (eventType != XmlPullParser.END_DOCUMENT){
						// Every cardItem start tag overwrites the fields, so if there are several,
						// the last one wins.
						if (eventType == XmlPullParser.START_TAG && xpp.getName().equals("cardItem")) {
							cardItem.setName(xpp.getAttributeValue(null, "name"));
							cardItem.setBarcode(xpp.getAttributeValue(null, "barcode"));
							cardItem.setBarcodeFormat(xpp.getAttributeValue(null, "barcodeFormat"));
						}
						eventType = xpp.next();
					}
				} catch (XmlPullParserException e) {
					throw new IOException(e);
				}
        	} else if (file.getAbsolutePath().endsWith(".jpg")) {
        		String path = ImageFiles.createImageUri(context).toString();
        		File toFile = new File(path.replace("file://", ""));
        		file.renameTo(toFile);
        		cardItem.setImageUri(path);
        	}
        }
        
        return cardItem;
    }
}
