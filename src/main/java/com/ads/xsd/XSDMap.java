package com.ads.xsd;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * The XML Schema files of a folder (and its sub-folders), keyed by path, in path order.
 */
public class XSDMap extends LinkedHashMap<String, XSD> {

    private static final long serialVersionUID = 1L;

    /**
     * Reads every *.xsd file below the folder.
     *
     * @throws IOException when the folder or a schema can't be read
     */
    public void parseXSDs(String folderPath) throws IOException {
        List<Path> files;
        // Files.walk keeps directories open until the stream closes, hence try-with-resources.
        try (Stream<Path> walk = Files.walk(Paths.get(folderPath))) {
            // The extension is matched ignoring case. Sorting keeps the map order the same on
            // every run.
            files = walk.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().toLowerCase().endsWith(".xsd"))
                    .sorted().collect(Collectors.toList());
        }
        for (Path path : files) {
            XSD xsd = new XSD();
            try {
                xsd.parseXSD(path.toString());
            } catch (IOException e) {
                // IOExceptions pass through unchanged; any other failure is wrapped with the file
                // path.
                throw e;
            } catch (Exception e) {
                throw new IOException("Can't read schema " + path + ": " + e.getMessage(), e);
            }
            // A file is added only after a successful parse. On failure, schemas read before it
            // stay in the map.
            put(path.toString(), xsd);
        }
    }
}
