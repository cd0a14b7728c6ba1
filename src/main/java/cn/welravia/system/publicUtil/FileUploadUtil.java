/*
 * Resolves server directories for stored and uploaded files and writes multipart uploads to disk.
 * The base storage directory comes from the UploadPath key of a properties file, which is loaded
 * once into the shared config field and reused. getFolderPath and the child-path variant both
 * build on that base directory. Template directories are resolved under the web application root
 * instead, which is derived from the location of the classpath root. upload takes a target
 * directory from these helpers and stores the file under its bare client-side name.
 */
package cn.welravia.system.publicUtil;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件上传类
 */
public class FileUploadUtil
{
	/**
	 * Loaded lazily by getUploadPath; it stays null after a failed load, so the next call tries
	 * again.
	 */
	static Configuration config = null;

    /**
     * 生成唯一UUID
     */
    public static String generateUUID()
    {
    	 UUID uuid = UUID.randomUUID();
         // Dropping the hyphens leaves 32 hex characters.
         return uuid.toString().replace("-", "");
    }
    
    public static String generateDate(String type)
    {
    	// An empty or null pattern falls back to the plain date format.
    	if (org.apache.commons.lang.StringUtils.isEmpty(type))
    	{
    		return org.apache.http.client.utils.DateUtils.formatDate(new Date(), "yyyy-MM-dd");
    	}
    	return org.apache.http.client.utils.DateUtils.formatDate(new Date(), type);
    }

    /**
     * 生成当前应用路径（绝对路径；Windows下去掉盘符前的"/"）
     */
    public static String generateWebRootPath()
    {
    	// For a root URL of file:/C:/app/WEB-INF/classes/ the first alternative strips file:/
    	// before the drive letter, giving C:/app/; for file:/opt/app/WEB-INF/classes/ only file:
    	// is removed, giving /opt/app/.
    	return FileUploadUtil.class.getResource("/").toString().replace("/WEB-INF/classes/", "").replaceFirst("^file:/(?=[A-Za-z]:)|^file:", "")+"/";
    }
    
    /**
     * 获取当前文件存放目录，目录不存在时返回null
     */
    public static String getFolderPath(){
    	String folderPath = getUploadPath();
		if(folderPath == null) return null;
		
		File fileFolder = new File(folderPath);
		// Only an existing directory is returned; a configured path that is missing or is a plain
		// file yields null.
		if(!fileFolder.isDirectory()) return null;
		
		return folderPath;
    }
    
    /***
     * 获取基本存储文件目录
     */
    public static String getUploadPath()
    {
    	if(config == null)
    	{
    		try
    		{
    			config = new PropertiesConfiguration("/user.properties");
    		}
    		catch (ConfigurationException e)
    		{
    			e.printStackTrace();
    			return null;
    		}
    	}
    	if(!config.containsKey("UploadPath"))
    		return null;
    	
    	return config.getString("UploadPath");
    }
    
    /**
     * 获取文件私有目录
     */
    public static String getUploadPath(String child)
    {
    	String appPath = getUploadPath();
    	if(appPath != null)
    	{
    		// Joins with exactly one slash: /data/up plus img and /data/up/ plus img both give
    		// /data/up/img.
    		if(appPath.endsWith("/"))
        		appPath += child;
        	else
        		appPath += ("/" + child);
    	}
    	return appPath;
    }
    
    /**
     * 获取上传模版目录
     */
    public static String getUploadTemplatePath(boolean isStatic, String clild)
    {
    	if(org.apache.commons.lang.StringUtils.isBlank(clild))
    		return null;
    	String p = "uptemplate/";
    	// Non-static templates are looked up under WEB-INF instead.
    	if(!isStatic)
    		p = "WEB-INF/uptemplate/";
    	return generateWebRootPath() + p + clild+ "/";
    }

    /**
     * 文件上传
     *
     * @param file
     * @param path
     *            服务器路径
     */
    public static void upload(MultipartFile file, String path)
    {
        if (file == null || file.isEmpty())
        {
            return;
        }

        // Client names may carry directories, as in C:\docs\a.txt, of which only a.txt is kept;
        // empty names and names that would point at the directory itself or its parent are
        // skipped.
        String fileName = baseName(file.getOriginalFilename());
        if (fileName == null || fileName.isEmpty() || ".".equals(fileName) || "..".equals(fileName))
        {
            return;
        }

        // path is joined without a separator, so callers must end it with one.
        File targetFile = new File(path + fileName);
        try
        {
            if (!targetFile.getParentFile().exists())
            {
                targetFile.getParentFile().mkdirs();
            }
            file.transferTo(targetFile);
        }
        catch (Exception e)
        {
            // A failed transfer surfaces as an unchecked exception that names the target file.
            throw new IllegalStateException("文件上传失败：" + targetFile, e);
        }
    }

    /**
     * 取文件名中最后一个路径分隔符之后的部分
     */
    private static String baseName(String name)
    {
        if (name == null)
        {
            return null;
        }
        // Taking the later of the two separators handles both Unix and Windows names; with neither
        // present, idx is -1 and the whole name is returned.
        int idx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(idx + 1);
    }
}
