package sk.minotra.stickfreak.text;

import java.util.Vector;

import sk.minotra.stickfreak.graphics.GFont;

/**
 * A text broken into lines for a font: at each '\n', and between words so that no line is wider
 * than the given width.
 */
public class PreparedText
{
	private GFont font;
	private Vector<String> lines = new Vector<String>();

	public PreparedText(GFont font)
	{
		this.font = font;
	}

	/**
	 * A word wider than maxWidth stands alone on its line.
	 */
	public void prepareText(String text, int maxWidth)
	{
		lines.removeAllElements();

		String[] paragraphs = text.split("\n", -1);

		for (int p = 0; p < paragraphs.length; p++)
		{
			String line = "";
			String[] words = paragraphs[p].split(" ");

			for (int w = 0; w < words.length; w++)
			{
				if (words[w].length() == 0)
					continue;

				String joined = line.length() == 0 ? words[w] : line + " " + words[w];

				if (line.length() > 0 && font.stringWidth(joined.toCharArray()) > maxWidth)
				{
					lines.addElement(line);
					line = words[w];
				}
				else
					line = joined;
			}

			lines.addElement(line);
		}
	}

	public String getText(int line)
	{
		return lines.elementAt(line);
	}

	public int getTextHeight()
	{
		return lines.size() * font.getHeight();
	}
}
