package com.ralvirix.team;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Está clase ayuda a descargar una imagen en un ImageView, puede especificar una configuración
 * en particular para las imagenes.
 * Para una mejor eficiencia, una imagen es descargada una sola vez en el cache de disco, y dependiendo
 * del tamaño del View en el que se va a aplicar se carga la resolución apropiada, lo que puede resultar
 * en un ahorro de memoria.
 * Tambien, si se pasa un ImageView reciclado, se le aplicara la imagen correspondiente.
 */

public class ImageHelper {

    /**
     * Shared by every call in the process; it is set and configured only once, in getImageLoader.
     */
    private static ImageLoader mImageLoader;

    /**
     * Retorna el ImageLoader para poder manipular el cache.
     * El cache de disco tiene un tamano de 50MB.
     *
     * @param c puede ser el contexto de la Activity o de toda la Aplicacion.
     * @return ImageLoader
     */
    public static ImageLoader getImageLoader(Context c) {

        // Only the first call configures the loader, so the Context passed on later calls is
        // ignored.
        if (mImageLoader == null) {

            mImageLoader = ImageLoader.getInstance();

            // Three worker threads at priority Thread.NORM_PRIORITY - 2 (5 - 2 = 3). LIFO loads
            // the most recently requested image first. The disk cache holds 50 * 1024 * 1024 =
            // 52,428,800 bytes.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
                    .threadPoolSize(3)
                    .threadPriority(Thread.NORM_PRIORITY - 2)
                    .denyCacheImageMultipleSizesInMemory()
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                    .diskCacheSize(50 * 1024 * 1024)
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .writeDebugLogs()
                    .build();

            // Inicializar Universal Image Loader
            ImageLoader.getInstance().init(config);
        }

        return mImageLoader;
    }


    /**
     * Descarga una imagen en el ImageView especificado.
     *
     * @param c   Context.
     * @param url Url de la imagen.
     * @param iv  ImageView donde se cargará la imagen.
     */

    public static void getImage(Context c, String url, ImageView iv) {

        // Images are decoded at a power-of-two downscale to fit the view. They are kept only on
        // disk, so showing the same URL again decodes it from disk rather than from memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        ImageLoader imageLoader = getImageLoader(c);
        imageLoader.displayImage(url, iv, options);
    }


    /**
     * Descarga una imagen en el ImageView especificado.
     *
     * @param c       Contexto.
     * @param url     Url de la imagen.
     * @param iv      ImageView donde se cargará la imagen.
     * @param options Opciones que se aplican a la imagen.
     */

    public static void getImage(Context c, String url, ImageView iv, DisplayImageOptions options) {

        // The caller's options are used unchanged; none of the defaults above are added.
        ImageLoader imageLoader = getImageLoader(c);
        imageLoader.displayImage(url, iv, options);
    }

    /**
     * Ver Universal Image Loader para todas las definiciones de esta función
     * <p/>
     * Descarga una imagen en el ImageView especificado.
     *
     * @param c        Context.
     * @param url      Url de la imagen.
     * @param iv       ImageView donde se cargará la imagen.
     * @param errorRes Drawable a mostrar cuando la url de la imagen esté vacía.
     */

    public static void getImage(Context c, String url, ImageView iv, int errorRes) {

        // Same defaults as the three-argument version, plus errorRes as the image shown when the
        // URL is empty.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .showImageForEmptyUri(errorRes)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .build();

        ImageLoader imageLoader = getImageLoader(c);
        imageLoader.displayImage(url, iv, options);
    }
}
