"""Rewrites the aapt2-only syntax in the unzipped library res folders (given as arguments) into what aapt v1 reads."""
import os, re, shutil, sys

for res in sys.argv[1:]:
    for folder in os.listdir(res):
        version = re.search(r"-v(\d+)", folder)
        if version and int(version.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, folder))
            continue
        for name in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, name)
            if not name.endswith(".xml"):
                continue
            with open(path, encoding="utf-8") as f:
                text = old = f.read()
            if folder.startswith("values"):
                text = re.sub(r"<id name=", '<item type="id" name=', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
                text = re.sub(r'(<declare-styleable.*?</declare-styleable>)',
                              lambda m: re.sub(r'<attr [^>]*name="android:[^>]*>',
                                                lambda a: re.sub(r'\s+format="[^"]*"', "", a.group(0)), m.group(1)),
                              text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
            if text != old:
                with open(path, "w", encoding="utf-8") as f:
                    f.write(text)
