/*
 * Static helpers for the game screens. They pick random integers, take integer percentages,
 * rescale an image by area averaging in 1/16-pixel fixed point with alpha weighting, and wrap text
 * to a pixel width. In the wrapping, a word that starts with '#' forces a line break.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameUtil {

    /**
     * Equal bounds make the modulus zero and throw ArithmeticException.
     */
    public static int randomInRange(int startIndex, int endIndex) {
        Random rand = new Random();
        // A new Random is created on each call. For the range 3 to 7 the result is 3 + |n % 4|,
        // which gives 3 to 6.
        return (startIndex + Math.abs(rand.nextInt() % (endIndex - startIndex)));
    }

    public static int percentOf(int value, int percent) {
        // Integer division truncates: percentOf(250, 15) is 3750 / 100 = 37.
        return ((value * percent) / 100);
    }

    public static Image scaleImage(Image srcImg, int toWidth, int toHeight) {
        // The source pixels are copied once as row-major ARGB ints.
        int srcData[] = new int[srcImg.getHeight() * srcImg.getWidth()];

        srcImg.getRGB(srcData, 0, srcImg.getWidth(), 0, 0, srcImg.getWidth(), srcImg.getHeight());

        int dstImg[] = new int[toWidth * toHeight];
        int srcWidth = srcImg.getWidth();
        int srcHeight = srcImg.getHeight();

        int[] xOffsets = new int[toWidth + 1];
        for (int x = 0; x <= toWidth; x++) {
            // Multiplication binds before the shift, so each entry is x*srcWidth*16/toWidth. This
            // is where destination column x starts, in sixteenths of a source pixel. For srcWidth
            // 10 and toWidth 4 the offsets are 0, 40, 80, 120, 160.
            xOffsets[x] = (x * srcWidth << 4) / toWidth;
        }

        int[] xLeftWeight = new int[toWidth];
        int[] xRightWeight = new int[toWidth];
        for (int x = 0; x < toWidth; x++) {
            // The left weight is how much of the first source column the span covers, and the
            // right weight is how much of the last. For the offset 40, column 2 gets a left weight
            // of 16 - 8 = 8.
            xLeftWeight[x] = 16 - (xOffsets[x] % 16);
            xRightWeight[x] = xOffsets[x + 1] % 16;
        }

        int[] yOffsets = new int[toHeight + 1];
        for (int y = 0; y <= toHeight; y++) {
            yOffsets[y] = (y * srcHeight << 4) / toHeight;
        }

        for (int y = 0; y < toHeight; y++) {
            int yTopSrc = yOffsets[y];
            int yBottomSrc = yOffsets[y + 1];

            int yTopSrcFloor = yTopSrc >>> 4;
            // Both edges are floored. When the bottom edge falls exactly on a row boundary, its
            // weight is 0 and that row is skipped.
            int yBottomSrcCeil = yBottomSrc >>> 4;

            int yTopWeight = 16 - (yTopSrc % 16);
            int yBottomWeight = yBottomSrc % 16;

            for (int x = 0; x < toWidth; x++) {
                int xLeftSrc = xOffsets[x];
                int xRightSrc = xOffsets[x + 1];

                int xLeftSrcFloor = xLeftSrc >>> 4;
                int xRightSrcCeil = xRightSrc >>> 4;

                // now we average all the pixels from (xOffset,yOffset) to (xOffset+scaleWidth,yOffset+scaleHeight)
                int factor = 0;
                int a = 0;
                int alpha = 0;
                long r = 0;
                long g = 0;
                long b = 0;
                for (int sY = yTopSrcFloor; sY <= yBottomSrcCeil; sY++) {
                    int yScale = 16;
                    // When the span lies inside one source row, its whole height, under 16, is the
                    // weight.
                    if (yTopSrcFloor == yBottomSrcCeil) {
                        yScale = yBottomSrc - yTopSrc;
                    } else if (sY == yTopSrcFloor) {
                        yScale = yTopWeight;
                    } else if (sY == yBottomSrcCeil) {
                        yScale = yBottomWeight;
                    }
                    // Skipping zero weights also keeps the last row and column from being read one
                    // past the edge of srcData.
                    if (yScale == 0) {
                        continue;
                    }
                    for (int sX = xLeftSrcFloor; sX <= xRightSrcCeil; sX++) {
                        int xScale = 16;
                        if (xLeftSrcFloor == xRightSrcCeil) {
                            xScale = xRightSrc - xLeftSrc;
                        } else if (sX == xLeftSrcFloor) {
                            xScale = xLeftWeight[x];
                        } else if (sX == xRightSrcCeil) {
                            xScale = xRightWeight[x];
                        }
                        if (xScale == 0) {
                            continue;
                        }
                        // The factor counts transparent pixels too, so they thin the alpha. The
                        // colour sums are weighted by alpha, so those pixels don't tint the
                        // colour.
                        factor += (xScale * yScale);
                        int dataInt = srcData[sX + sY * srcImg.getWidth()];
                        int dataA = dataInt >>> 24;
                        if (dataA == 0) {
                            continue;
                        }
                        int dataFactor = dataA * yScale * xScale;
                        a += dataFactor;
                        int dataR = (dataInt >>> 16) & 0xFF;
                        r += dataFactor * dataR;
                        int dataG = (dataInt >>> 8) & 0xFF;
                        g += dataFactor * dataG;
                        int dataB = dataInt & 0xFF;
                        b += dataFactor * dataB;
                    }
                }
                // For an opaque red pixel and a fully transparent pixel at equal weight, alpha is
                // 255/2 = 127 and r stays 255. Where every covered pixel is transparent, the
                // result is 0.
                if (a > 0) {
                    alpha = a / factor;
                    r = r / a;
                    g = g / a;
                    b = b / a;
                }
                dstImg[x + y * toWidth] = (int) ((alpha << 24) | (r << 16) | (g << 8) | b);
            }
        }
        // Passing true keeps the averaged alpha channel.
        return Image.createRGBImage(dstImg, toWidth, toHeight, true);
    }

    public static String[] wrapText(String text, Font font, int width) {
        String mark = "#";
        String markNext = "";

        // Five pixels are kept as a margin.
        width -= 5;
        Vector lines = new Vector();
        StringBuffer str = new StringBuffer();
        int st = 0;
        int en = text.indexOf(' ');
        if (en == -1) {
            en = text.length();
        }
        int stringWidth = 0;
        int spaceWidth = font.stringWidth(" ");
        while (en != -1) {
            String word = text.substring(st, en);
            // Only the character right after the space is examined as a mark. A '#' in the last
            // three characters is not treated as one, so in "ab #c" the word "#c" stays as it is.
            if (en < (text.length() - 3)) {
                markNext = text.substring(en + 1, en + 2);
            } else {
                markNext = "";
            }
            markNext.trim();
            int wordWidth = font.stringWidth(word);
            stringWidth += wordWidth;
            if (str.length() > 0) {
                stringWidth += spaceWidth;
            }

            // A word that overflows moves to a new line, but only when the line already holds
            // text. A single word wider than the width therefore gets a line of its own.
            if ((str.length() > 0 && stringWidth > width) || mark.equalsIgnoreCase(markNext)) {
                if (mark.equalsIgnoreCase(markNext)) {
                    if (str.length() > 0) {
                        str.append(' ');
                    }
                    str.append(word);
                }
                String line = str.toString();
                lines.addElement(line);
                str.setLength(0);
                if (!mark.equalsIgnoreCase(markNext)) {
                    str.append(word);
                }
                // After a width break, the carried word's width starts the new line. After a mark
                // break, the line starts empty.
                stringWidth = str.length() > 0 ? wordWidth : 0;
            } else {
                if (str.length() > 0) {
                    str.append(' ');
                }
                str.append(word);
            }
            if (en == text.length()) {
                break;
            }
            // Skipping two characters drops the '#': "Hi #there" becomes the lines "Hi" and
            // "there".
            if (mark.equalsIgnoreCase(markNext)) {

                st = en + 2;
            } else {
                st = en + 1;
            }
            en = text.indexOf(' ', st);
            if (en == -1) {
                en = text.length();
            }
        }
        if (str.length() > 0) {
            lines.addElement(str.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }
}
