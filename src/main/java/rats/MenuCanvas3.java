package rats;

import com.sun.midp.midletsuite.ManifestProperties;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Menu screen: key 1 opens the result form with the largest of three values, key 2 opens it
 * without a value, and the back keys return to the records screen.
 */
class MenuCanvas3 extends Canvas {

    /** экран рекордов, из которого открыто меню */
    public TextScreen records;

    /** следующий экран, открываемый из меню */
    public ResultForm next;

    /** шрифт который используется внутри меню */
    Font font;

    /** вертикальный отступ первой строки от верха экрана */
    private int r = 15;

    /** три значения, из которых выбирается максимальное */
    private int[] values = {0,0,0};

    /** Конструктор класса "Выбор пункта меню" */
    public MenuCanvas3 (TextScreen  records)
    {
        this.records = records;

        /** Задание шрифта */
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        setFullScreenMode(true);

        repaint();
    }

    public void keyPressed(int i) {

        /** Проверка нажатой клавишы */
        if (!(i == records.keyRightSoft) && !(i == KEY_POUND) &&
                !(i == -8) && !(i == -11)) {
            if (i == KEY_NUM1) {

                /** Переход к отправке рекорда в общую таблицу рекордов */
                openWithMax();

            } else if (i == KEY_NUM2) {

                /** Переход к получению информации о рекорде */
                openDefault();

            }
        } else {

            /**
             * Возврат назад
             */
            records.context.app.setScreen( GameConstants.SCREEN_TEXT );

        }

    }

    /**
     * Выбор максимального значения и переход к экрану отправки рекорда
     */
    private void openWithMax () {

        values[0]= records.context.app.mainMenu.scores[0];
        values[1]= records.context.app.mainMenu.scores[1];
        values[2]= records.context.app.mainMenu.scores[2];
        int maxy = Math.max(Math.max(values[0], values[1]), values[2]);

        int num = 0;

        // On a tie index 1 wins over 0 and 2, and index 2 wins over 0. So num is 0 only when
        // values[0] is strictly largest, e.g. {5,5,3} gives num 1.
        if(maxy == values[1])
        {
            num = 1;
        } else if(maxy == values[2])
        {
            num = 2;
        }

        this.next = new ResultForm (this, maxy, num, true);

        /** Переключение режима */
        records.context.app.setScreen( GameConstants.SCREEN_PUBLISH_FORM );

    }

    /**
     * Переход к экрану получения информации о рекорде
     */
    private void openDefault () {

        this.next = new ResultForm (this, 0, 0, false);

        /** Переключение режима */
        records.context.app.setScreen( GameConstants.SCREEN_PUBLISH_FORM );

    }

    public void paint(Graphics g) {

        /** Обозначение выбранного шрифта */
        g.setFont(font);
        /** Отрисовка фона экрана */
        g.setColor(255, 202, 78);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(0x8A3D00);
        g.drawRect(0, 0, getWidth() - 2, getHeight() - 2);
        g.setColor(0xE36500);
        g.drawRect(1, 1, getWidth() - 2, getHeight() - 2);
        g.setColor(0xE77B25);
        g.drawRect(2, 2, getWidth() - 2, getHeight() - 2);


        /** Отображение информации на экране */
        g.setColor(0x0000FF);
        g.drawString("Выберите интересующий пункт,",
                getWidth() / 2, r, Graphics.HCENTER | Graphics.TOP);
        g.drawString("нажав соответствующую кнопку",
                getWidth() / 2, r + font.getHeight(), Graphics.HCENTER | Graphics.TOP);

        int color = 0x000000;
        g.setColor(color);

        // Rows sit at r plus a multiple of the font height, with rows 2, 5 and 8 left blank as
        // gaps. With a 12 px font, row 3 is at 15 + 36 = 51.
        g.drawString("1. Послать рекорд в", 10, r + 3 * font.getHeight(),
                Graphics.LEFT | Graphics.TOP);
        g.drawString("    общую таблицу рекордов", 10,
                r + 4 * font.getHeight(), Graphics.LEFT | Graphics.TOP);

        g.drawString("2. Получить информацию", 10, r + 6 *
                font.getHeight(), Graphics.LEFT | Graphics.TOP);
        g.drawString("    о рекорде", 10, r + 7 * font.getHeight(),
                Graphics.LEFT | Graphics.TOP);

        // The manifest is read again on every repaint. Any exception from load is swallowed, and
        // if PRICE-Text is not loaded, value stays null and the price lines are skipped.
        InputStream manifest = getClass().getResourceAsStream("/META-INF/MANIFEST.MF");
        ManifestProperties mainAttributes = new ManifestProperties();
        try {
            mainAttributes.load(manifest);
        } catch (Exception e) {
        }

        String value = mainAttributes.getProperty("PRICE-Text");

        if (value != null) {

            /** Информация о стоимости услуги */
            g.drawString("Услуга платная. Стоимость", 10, r + 9 * font.getHeight(),
                    Graphics.LEFT | Graphics.TOP);
            g.drawString("    одной SMS - " + value, 10, r + 10
                    * font.getHeight(), Graphics.LEFT | Graphics.TOP);
            g.drawString("    без учета НДС", 10, r + 11 * font.getHeight(),
                    Graphics.LEFT | Graphics.TOP);

        }

        g.drawString(GameConstants.TEXT_BACK,getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
    }


    /**
     * Функция XOR кодирования
     *
     * @param message сообщение для кодирования
     * @return кодированное сообщение
     */
    public static byte[] xorDecode ( byte[] message ) {
        // Works in place, so the caller's array is changed and returned. The key bytes repeat
        // cyclically, and applying it twice restores the input.
        for (int i = 0; i < message.length; i++) {
            message[i] ^= GameConstants.XOR_KEY[i % GameConstants.XOR_KEY.length];
        }

        return message;
    }

    /** Конвертация младших двух hex-разрядов значения long в строку */
    public static String toHex (long i) {
        String hex = "0123456789abcdef";
        String result = "";
        // Only the low 8 bits are kept. The loop stops early at zero, and padding fills the rest:
        // 0x1A3 gives "a3", 5 gives "05", 0 gives "00", -1 gives "ff".
        for (int inc = 0; (i != 0) && (inc < 2); inc++) {
            result = hex.charAt((int) (i & 0xf)) + result;
            i = i >>> 4;
        }

        // Добавление нулей для приведения в 2-х символьный вид
        while (result.length() < 2) {
            result = "0" + result;
        }

        return result;
    }

}
